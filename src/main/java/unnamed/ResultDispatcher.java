package unnamed;

/** Something that hands on a result when told to (dispatch) or finishes (complete). */
public interface ResultDispatcher {
    void dispatch(boolean immediate);

    void complete();
}
