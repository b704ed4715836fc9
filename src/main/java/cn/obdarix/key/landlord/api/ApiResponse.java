package cn.obdarix.key.landlord.api;

/**
 * The envelope of every answer of the landlord server. statusCode 200 with success is an answer
 * to use; 303 means the stored user is out of date.
 */
public class ApiResponse<T> {
    private int statusCode;
    private String message;
    private boolean success;
    private T data;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }
}
