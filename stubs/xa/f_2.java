package xa;

/** Stand-in for the (obfuscated) Play services task failure listener. */
public interface f_2 {
    void onFailure(Exception e);
}
