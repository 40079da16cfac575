/*
 * Single network entry point: each post builds an OkHttp request, unwraps the common reply
 * envelope and turns it into a typed result or an error inside an RxJava Observable. Nothing is
 * sent until the Observable is subscribed, and the base URL and token are read at that moment, so
 * a changed environment or login applies to the next call.
 */
package com.ixvaza.jhsy.kernel.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvaza.jhsy.component.common.NetConfig;
import com.ixvaza.jhsy.kernel.data.romte.BaseResult;
import com.ixvaza.jhsy.kernel.data.storage.UserPreference;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.net.URLConnection;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * POSTs to NetConfig.BASE_URL + path with the header "token". The request goes as Gson JSON, or
 * as multipart/form-data when it is a File (part "file") or comes with a file list (parts "files",
 * the bean's non-null fields as form fields). The reply {"code","msg","data"} with code 200 gives
 * data parsed into clazz (an empty instance when data is missing) or, for BaseResult, the reply
 * itself; any other code fails with ResponseException. Runs on Schedulers.io(), delivers on the main thread.
 */
public class RepositoryUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static <T> Observable<T> post(String path, Class<T> clazz) {
        return post(path, null, null, clazz);
    }

    public static <T> Observable<T> post(String path, Object request, Class<T> clazz) {
        return post(path, request, null, clazz);
    }

    public static <T> Observable<T> post(String path, Object request, List<File> files, Class<T> clazz) {
        // fromCallable defers execute until subscription; any exception thrown there,
        // ResponseException included, reaches the subscriber's error callback on the main thread.
        return Observable.fromCallable(() -> execute(path, request, files, clazz))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static <T> T execute(String path, Object request, List<File> files, Class<T> clazz) throws Exception {
        Request httpRequest = new Request.Builder()
                .url(NetConfig.BASE_URL + path)
                .header("token", UserPreference.Companion.getToken())
                .post(body(request, files))
                .build();
        int status;
        String text;
        // try-with-resources closes the response even when reading the body fails; the status is
        // kept only for the error text below.
        try (Response response = CLIENT.newCall(httpRequest).execute()) {
            status = response.code();
            text = response.body().string();
        }
        JsonObject root;
        // A reply that is not a JSON object, such as an HTML error page, becomes an IOException
        // naming status and path, for example "HTTP 502 /base/queryAddrList: no reply object".
        try {
            root = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("HTTP " + status + " " + path + ": no reply object", e);
        }
        BaseResult result = GSON.fromJson(root, BaseResult.class);
        // The envelope's code decides success, not the HTTP status: HTTP 200 with code 500 still
        // fails.
        if (result.getCode() != 200) {
            throw new ResponseException(result);
        }
        // Callers asking for BaseResult get the envelope itself, for calls whose reply carries no
        // useful data.
        if (clazz.isInstance(result)) {
            return clazz.cast(result);
        }
        JsonElement data = root.get("data");
        if (data == null || data.isJsonNull()) {
            // Missing or null data becomes an empty result rather than null: Array<CityBean> gives
            // a zero-length array, a bean gives an instance whose fields stay at their defaults.
            if (clazz.isArray()) {
                return clazz.cast(Array.newInstance(clazz.getComponentType(), 0));
            }
            return GSON.fromJson(new JsonObject(), clazz);
        }
        return GSON.fromJson(data, clazz);
    }

    private static RequestBody body(Object request, List<File> files) throws IllegalAccessException {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (request instanceof File) {
            addFile(builder, "file", (File) request);
            return builder.build();
        }
        if (files == null) {
            return jsonBody(request);
        }
        int parts = files.size();
        // Only the bean's own declared fields become form fields, as String.valueOf text;
        // inherited fields and null values are left out. Example: type "1" with scanType null
        // gives the single field type=1.
        for (Field field : request.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            if (field.get(request) != null) {
                builder.addFormDataPart(field.getName(), String.valueOf(field.get(request)));
                parts++;
            }
        }
        for (File file : files) {
            addFile(builder, "files", file);
        }
        // parts counts files plus form fields; with an empty file list and no non-null field it
        // stays 0, and the bean is sent as JSON instead.
        return parts > 0 ? builder.build() : jsonBody(request);
    }

    private static RequestBody jsonBody(Object request) {
        return RequestBody.create(JSON, request == null ? "{}" : GSON.toJson(request));
    }

    private static void addFile(MultipartBody.Builder builder, String name, File file) {
        // The part's content type is guessed from the file name, so a.jpg gives image/jpeg;
        // unknown extensions fall back to application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
        builder.addFormDataPart(name, file.getName(), RequestBody.create(mediaType, file));
    }
}
