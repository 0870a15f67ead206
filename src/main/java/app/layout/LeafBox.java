package app.layout;

/**
 * A container that its parent sizes but does not lay out further.
 */
public class LeafBox extends ContainerBox {
}
