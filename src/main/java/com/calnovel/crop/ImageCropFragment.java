/*
 * Shows an image from a URI in a crop view and reports the user's choice to a listener supplied by
 * the host. The host creates the fragment with newInstance, gives it a "uri" argument and
 * registers an OnClickButton through setButtonClickListener. onCreate reads the URI, and
 * onViewCreated starts the image load and wires up the buttons. Done passes the cropped Bitmap to
 * onSetBitmap and Close calls onClose, and both then clear the crop view. Ratio buttons switch the
 * crop frame between free, 1:1, 3:4 and 2:3, starting at 1:1.
 */
package com.calnovel.crop;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.calnovel.R;
import com.cropper.globsyninfotech.imagecropper.CropImageView;

import java.util.Objects;

public class ImageCropFragment extends Fragment {

    private Uri imageUri;
    private CropImageView cropImageView;
    private AppCompatTextView closeButton, doneButton;
    /**
     * Package-private and set only through setButtonClickListener. It is not saved with instance
     * state, so a recreated fragment holds null here until the host registers again, and both
     * buttons then skip the callback.
     */
    OnClickButton onClickButton;

    /**
     * Sets no arguments, so the caller must attach a Bundle holding a "uri" string before the
     * fragment reaches onCreate.
     */
    public static ImageCropFragment newInstance() {
        return new ImageCropFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments attached, requireNonNull throws a NullPointerException here, so the
        // failure happens when the fragment is created rather than when the image loads.
        imageUri = Uri.parse(Objects.requireNonNull(getArguments()).getString("uri"));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_crop, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These flags go on the host activity's window, and this class never clears them, so the
        // full-screen state outlasts the fragment.
        Objects.requireNonNull(getActivity()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LinearLayout ll_root = (LinearLayout) view.findViewById(R.id.ll_root);

        // Swallows touches so they don't reach views underneath the fragment
        ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        closeButton = (AppCompatTextView) view.findViewById(R.id.back_actxt);
        doneButton = (AppCompatTextView) view.findViewById(R.id.done_actxt);
        cropImageView = (CropImageView) view.findViewById(R.id.cropImageView);

        // The image loads asynchronously, while the 1:1 ratio set next takes effect at once as the
        // starting crop frame until a ratio button changes it.
        cropImageView.setImageUriAsync(imageUri);
        cropImageView.setAspectRatio(1, 1);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickButton != null) {
                    onClickButton.onClose();
                }
                // Clearing runs even when no listener is set, so the image is dropped either way.
                cropImageView.clearImage();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the cropped bitmap is still computed and then discarded.
                Bitmap croppedImage = cropImageView.getCroppedImage();
                if (onClickButton != null) {
                    onClickButton.onSetBitmap(croppedImage);
                }
                cropImageView.clearImage();
            }
        });


        AppCompatTextView custome_actxt = (AppCompatTextView) view.findViewById(R.id.custome_actxt);
        AppCompatTextView one__one_ratio_actxt = (AppCompatTextView) view.findViewById(R.id.one__one_ratio_actxt);
        AppCompatTextView three__four_ratio_actxt = (AppCompatTextView) view.findViewById(R.id.three__four_ratio_actxt);
        AppCompatTextView two__three_ratio_actxt = (AppCompatTextView) view.findViewById(R.id.two__three_ratio_actxt);

        custome_actxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the fixed ratio so the crop frame can be resized freely.
                cropImageView.clearAspectRatio();
            }
        });
        one__one_ratio_actxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setAspectRatio(1, 1);
            }
        });
        three__four_ratio_actxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setAspectRatio(3, 4);
            }
        });
        two__three_ratio_actxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setAspectRatio(2, 3);
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null turns both callbacks off.
     */
    public void setButtonClickListener(OnClickButton onClickButton) {
        this.onClickButton = onClickButton;
    }

    public interface OnClickButton {
        public void onClose();

        public void onSetBitmap(Bitmap bitmap);
    }
}
