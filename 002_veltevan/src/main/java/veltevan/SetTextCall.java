package veltevan;

/**
 * A window whose texts are set anew when the language changes.
 */
public interface SetTextCall {
  void setText();
}
