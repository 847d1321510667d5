/*
 * Leaves successful responses alone. For a failure, it reads the whole body and rebuilds the
 * response around that copy.
 */
package at.billa.frischgekocht.service.webservices.general;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.droidparts.util.L;

public class UnauthorizedInterceptor implements Interceptor {
    public static UnauthorizedInterceptor newInstance() {
        return new UnauthorizedInterceptor();
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (!response.isSuccessful()) {
            ResponseBody body = response.body();
            // A response body can be read only once, so it is buffered as a string and reattached,
            // and later readers still get it.
            String string = body.source().readUtf8();
            response = response.newBuilder().body(ResponseBody.create(body.contentType(), string)).build();
            // error code 10017 in the body is treated as unauthorized
            if (null != string && string.contains("10017")) {
                L.e(string);
                response = response.newBuilder().code(401).build();
            }
        }
        return response;
    }
}
