package photo.video.armyphotosuit;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission name is the package name plus ".permission.C2D_MESSAGE". The build regenerates
     * this file, so edits here are lost.
     */
    public static final String C2D_MESSAGE="photo.video.armyphotosuit.permission.C2D_MESSAGE";
  }
}
