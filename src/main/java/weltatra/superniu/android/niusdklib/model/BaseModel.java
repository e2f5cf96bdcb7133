package weltatra.superniu.android.niusdklib.model;

/**
 * Value Object (VO)
 */
public abstract class BaseModel {
}
