package publisherListener;

//told of each area that the device's user selects, in the device's coordinates
public interface graphListener {
  public void selectedAreaUpdated(int ax, int ay, int aw, int ah);
}
