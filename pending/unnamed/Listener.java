package unnamed;

public interface Listener {

  /**
   * This is the single abstract method, so a lambda can implement it.
   */
  void onChanged(ByteUtils value);

}
