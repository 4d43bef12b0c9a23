package photo.video.armyphotosuit.sticker_text;

import android.content.Context;

/**
 * Typed text laid over the photo as a bitmap (setBitmap): moved, scaled, rotated and deleted as a
 * StickerView is, with a listener that is handed this CustomTextView.
 */
public class CustomTextView extends StickerView {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(CustomTextView customTextView);

        void onTop(CustomTextView customTextView);
    }

    public CustomTextView(Context context) {
        super(context);
    }

    public void setOperationListener(final OperationListener operationListener) {
        super.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                operationListener.onDeleteClick();
            }

            @Override
            public void onEdit(StickerView stickerView) {
                operationListener.onEdit(CustomTextView.this);
            }

            @Override
            public void onTop(StickerView stickerView) {
                operationListener.onTop(CustomTextView.this);
            }
        });
    }
}
