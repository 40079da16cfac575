package com.ixvaza.jhsy.kernel.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.ixvaza.jhsy.component.common.NetConfig;
import com.ixvaza.jhsy.kernel.data.romte.BaseResult;
import com.ixvaza.jhsy.kernel.data.storage.UserPreference;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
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
 * as multipart/form-data when it is a File (part "file"), holds File / List&lt;File&gt; fields
 * (parts named like the field) or comes with a file list (parts "files"); other fields are then
 * form fields. The reply {"code","msg","data"} with code 200 gives data parsed into clazz (an
 * empty instance when data is missing) or, for BaseResult, the reply itself; any other code
 * fails with ResponseException. Runs on Schedulers.io(), delivers on the main thread.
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
        try (Response response = CLIENT.newCall(httpRequest).execute()) {
            status = response.code();
            text = response.body().string();
        }
        JsonObject root;
        try {
            root = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("HTTP " + status + " " + path + ": no reply object", e);
        }
        BaseResult result = GSON.fromJson(root, BaseResult.class);
        if (result.getCode() != 200) {
            throw new ResponseException(result);
        }
        if (clazz.isInstance(result)) {
            return clazz.cast(result);
        }
        JsonElement data = root.get("data");
        if (data == null || data.isJsonNull()) {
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
        List<Field> fields = fields(request);
        boolean multipart = files != null;
        for (Field field : fields) {
            multipart |= isFiles(field.get(request));
        }
        if (!multipart) {
            return jsonBody(request);
        }
        int parts = 0;
        for (Field field : fields) {
            SerializedName serializedName = field.getAnnotation(SerializedName.class);
            parts += addPart(builder, serializedName != null ? serializedName.value() : field.getName(), field.get(request));
        }
        for (File file : files != null ? files : new ArrayList<File>()) {
            addFile(builder, "files", file);
            parts++;
        }
        return parts > 0 ? builder.build() : jsonBody(request);
    }

    private static RequestBody jsonBody(Object request) {
        return RequestBody.create(JSON, request == null ? "{}" : GSON.toJson(request));
    }

    /**
     * The readable instance fields of a bean (none for JDK and Gson classes).
     */
    private static List<Field> fields(Object request) {
        List<Field> fields = new ArrayList<>();
        if (request == null || request.getClass().getName().startsWith("java")
                || request.getClass().getName().startsWith("com.google.gson")) {
            return fields;
        }
        for (Class<?> c = request.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!field.isSynthetic() && !Modifier.isStatic(field.getModifiers())
                        && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static boolean isFiles(Object value) {
        return value instanceof File
                || (value instanceof List && !((List<?>) value).isEmpty() && ((List<?>) value).get(0) instanceof File);
    }

    /**
     * Adds value as file part(s) or a form field; answers how many parts were added.
     */
    private static int addPart(MultipartBody.Builder builder, String name, Object value) {
        if (value == null) {
            return 0;
        }
        if (isFiles(value)) {
            List<?> list = value instanceof File ? Collections.singletonList(value) : (List<?>) value;
            for (Object file : list) {
                addFile(builder, name, (File) file);
            }
            return list.size();
        }
        boolean plain = value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character;
        builder.addFormDataPart(name, plain ? String.valueOf(value) : GSON.toJson(value));
        return 1;
    }

    private static void addFile(MultipartBody.Builder builder, String name, File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
        builder.addFormDataPart(name, file.getName(), RequestBody.create(mediaType, file));
    }
}
