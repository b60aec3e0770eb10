package unnamed;

/** A document or image the user picked, as the readers receive it; UriRef is the one kind. */
public interface ContentRequest {
}
