/*
 * Converts a Retrofit response body into the requested type. For String it returns the raw text;
 * for any other type it parses the text with Gson.
 */
package weltatra.superniu.android.niusdklib.net.converter;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseConverter<T> implements Converter {

    private Gson gson;
    private Type type;

    public GsonResponseConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    public T parseBody(ResponseBody body) throws IOException {

        T result;
        // Compared by identity with String.class, so the Call<String> methods in ApiService get
        // the body text unchanged. body.string() reads the entire body into memory.
        if (type == String.class) {
            result = (T) body.string();
        } else {
            result = gson.fromJson(body.string(), type);
        }

        return result;
    }

    @Override
    public Object convert(Object value) throws IOException {
        return parseBody((ResponseBody)value);
    }

}
