package responses;

import com.google.gson.annotations.SerializedName;

/**
 * The body of a failed request: {"message": "..."}.
 */
public class ErrorResponse {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return this.message;
    }
}
