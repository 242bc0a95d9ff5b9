// Stand-in for the album SDK's picker entry (com.baidu.searchbox.album.provider): the album UI is absent here, so the
// picker hands back the selection kept in memory (e.g. the photo just taken), or tells that nothing was picked.
package com.baidu.searchbox.album.provider;

import android.content.Context;

import com.baidu.searchbox.album.provider.listener.OnSelectPhotoListener;
import com.baidu.searchbox.publisher.base.ImageStruct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public interface IAlbumInterface {
    void openImagePicker(Context context, OnSelectPhotoListener listener);

    void setSelectedImages(ImageStruct... images);

    List<ImageStruct> getSelectedImages();

    final class Impl {
        private static final IAlbumInterface INSTANCE = new IAlbumInterface() {
            private final List<ImageStruct> mSelected = new ArrayList<>();

            @Override
            public synchronized void openImagePicker(Context context, OnSelectPhotoListener listener) {
                if (listener == null) {
                    return;
                }
                if (mSelected.isEmpty()) {
                    listener.onCanceled();
                    return;
                }
                List<String> paths = new ArrayList<>();
                for (ImageStruct image : mSelected) {
                    paths.add(image.path);
                }
                listener.onSelectPhoto(paths);
            }

            @Override
            public synchronized void setSelectedImages(ImageStruct... images) {
                mSelected.clear();
                if (images != null) {
                    mSelected.addAll(Arrays.asList(images));
                }
            }

            @Override
            public synchronized List<ImageStruct> getSelectedImages() {
                return new ArrayList<>(mSelected);
            }
        };

        private Impl() {
        }

        public static IAlbumInterface get() {
            return INSTANCE;
        }
    }
}
