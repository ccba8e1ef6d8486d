package xa;

/** Stand-in for the (obfuscated) Play services task success listener. */
public interface g_2<T> {
    void onSuccess(T result);
}
