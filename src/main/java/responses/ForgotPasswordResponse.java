package responses;

import com.google.gson.annotations.SerializedName;

/**
 * {"message": "..."}: what the server did with the reset request.
 */
public class ForgotPasswordResponse {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return this.message;
    }
}
