package xa;

/**
 * Stand-in for the (obfuscated) Play services Task: an already finished result or failure;
 * g adds a success listener, e a failure listener, each called at once when it applies.
 */
public class k_2<T> {
    private final T result;
    private final Exception failure;

    private k_2(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public static <T> k_2<T> completed(T result) {
        return new k_2<>(result, null);
    }

    public static <T> k_2<T> failed(Exception failure) {
        return new k_2<>(null, failure);
    }

    public k_2<T> g(g_2<? super T> listener) {
        if (failure == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public k_2<T> e(f_2 listener) {
        if (failure != null) {
            listener.onFailure(failure);
        }
        return this;
    }
}
