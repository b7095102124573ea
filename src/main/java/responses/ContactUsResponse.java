package responses;

import com.google.gson.annotations.SerializedName;

/**
 * {"message": "..."}: answers a contact message and the splash's start-up request.
 */
public class ContactUsResponse {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return this.message;
    }
}
