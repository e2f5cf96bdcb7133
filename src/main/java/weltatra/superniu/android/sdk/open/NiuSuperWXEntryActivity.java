/*
 * Declares an empty class with no fields or methods.
 */
package weltatra.superniu.android.sdk.open;

public class NiuSuperWXEntryActivity {
}
