/*
 * Wraps the Retrofit ApiService in blocking methods that return the parsed body or throw
 * ServiceException. The constructor builds one client whose Gson reads each Field through
 * FieldDeserializer. Every public call then goes through execute, which runs the request on the
 * calling thread and turns error statuses, missing bodies, I/O errors and runtime errors into
 * ServiceException.
 */
package it.zenvetra.service24h.retrofit.service;

import it.zenvetra.datamodel24h.AdvOverlays;
import it.zenvetra.datamodel24h.Dashboard;
import it.zenvetra.datamodel24h.Structure;
import it.zenvetra.datamodel24h.form.FCheckBox;
import it.zenvetra.datamodel24h.form.FHidden;
import it.zenvetra.datamodel24h.form.FImage;
import it.zenvetra.datamodel24h.form.FQrCode;
import it.zenvetra.datamodel24h.form.FSelect;
import it.zenvetra.datamodel24h.form.FSignArea;
import it.zenvetra.datamodel24h.form.FText;
import it.zenvetra.datamodel24h.form.FTextArea;
import it.zenvetra.datamodel24h.form.FTextDate;
import it.zenvetra.datamodel24h.form.FTextLabel;
import it.zenvetra.datamodel24h.form.FTextTime;
import it.zenvetra.datamodel24h.form.Field;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Blocking calls to the backend, for worker threads. Every failure is a ServiceException.
 */
public class RetrofitService {

    /**
     * Built once in the constructor; each method asks it for a new Call, since a Retrofit Call can
     * run only once.
     */
    private final ApiService api;

    public RetrofitService(String baseUrl) {
        // registerTypeAdapter matches Field exactly and not its subclasses, so FieldDeserializer
        // can hand the JSON back to Gson as a concrete subclass without calling itself again.
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapter(Field.class, new FieldDeserializer()).create()))
                .build()
                .create(ApiService.class);
    }

    public Structure appInit() throws ServiceException {
        return execute(api.appInit());
    }

    public Dashboard getDashboard(String url) throws ServiceException {
        return execute(api.getDashboard(url));
    }

    public AdvOverlays getAdvOverlays(String url) throws ServiceException {
        return execute(api.getAdvOverlays(url));
    }

    /**
     * The server's last update time, in milliseconds.
     */
    public Long getLastUpdate() throws ServiceException {
        try {
            // A time that does not parse as a long is wrapped as a ServiceException like any other
            // failure.
            return Long.valueOf(execute(api.getLastUpdate()).lastUpdateTime);
        } catch (NumberFormatException e) {
            throw new ServiceException(e);
        }
    }

    private static <T> T execute(Call<T> call) throws ServiceException {
        try {
            Response<T> response = call.execute();
            // A successful status with no body also fails: a 204 reply has a null body and gives
            // "HTTP 204 for" followed by the request URL.
            if (!response.isSuccessful() || response.body() == null) {
                throw new ServiceException("HTTP " + response.code() + " for " + call.request().url());
            }
            return response.body();
        } catch (IOException | RuntimeException e) {
            throw new ServiceException(e);
        }
    }

    /**
     * Reads a form field as the class its "type" names; a field of an unknown type reads as null.
     */
    private static class FieldDeserializer implements JsonDeserializer<Field> {
        @Override
        public Field deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonElement type = json.getAsJsonObject().get("type");
            Class<? extends Field> fieldClass = type == null ? null : fieldClass(type.getAsString());
            // A null here leaves a null entry wherever the field sits, for example inside a list
            // of fields.
            return fieldClass == null ? null : (Field) context.deserialize(json, fieldClass);
        }

        private static Class<? extends Field> fieldClass(String type) {
            // Matching is exact and case sensitive: "text" gives FText, while "Text" or "email"
            // gives null.
            switch (type) {
                case "text": return FText.class;
                case "textarea": return FTextArea.class;
                case "date": return FTextDate.class;
                case "time": return FTextTime.class;
                case "checkbox": return FCheckBox.class;
                case "select": return FSelect.class;
                case "hidden": return FHidden.class;
                case "label": return FTextLabel.class;
                case "image": return FImage.class;
                case "qrcode": return FQrCode.class;
                case "sign": return FSignArea.class;
                default: return null;
            }
        }
    }
}
