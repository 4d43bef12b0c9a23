/*
 * Single-method callback interface whose implementers decide what removeBorder does.
 */
package photo.video.armyphotosuit.Interface;

public interface OnTouch {
    public void removeBorder();
}
