package com.baidu.ugc.record;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The phone's GPU and camera for the capture screens, which Robolectric does not have (its GLSurfaceView waits for a
 * surface that never comes, and its camera delivers no frames): a test's {@code @Config(shadows = ...)} gives them.
 * <ul>
 * <li>{@link Gpu}: a GLSurfaceView's GL thread. Once the view is laid out, the renderer is told the surface was created
 * and its size, then draws a frame on each requestRender; queued events run on that thread. No pixel is drawn: GL
 * calls are Robolectric's no-ops.</li>
 * <li>{@link Lens}: a started preview delivers 30 frames a second on the main looper, each into the preview texture
 * (its frame-available listener is told, as the camera's native side tells it) and into a buffer the app handed back
 * with addCallbackBuffer.</li>
 * </ul>
 */
public final class PhoneCamera {

    private PhoneCamera() {
    }

    private static final List<Thread> GL_THREADS = new ArrayList<>();

    @Implements(GLSurfaceView.class)
    public static class Gpu extends ShadowGLSurfaceView {

        @RealObject
        private GLSurfaceView view;
        private GLSurfaceView.Renderer renderer;
        private final LinkedBlockingQueue<Runnable> events = new LinkedBlockingQueue<>();
        private volatile boolean created;
        private volatile boolean dirty;
        private int width;
        private int height;

        @Implementation
        protected void setEGLContextClientVersion(int version) {
        }

        @Implementation
        protected void setRenderMode(int mode) {
        }

        @Implementation
        protected void setRenderer(GLSurfaceView.Renderer renderer) {
            this.renderer = renderer;
            Thread gl = new Thread(() -> {
                try {
                    while (true) {
                        events.take().run();
                    }
                } catch (InterruptedException ended) {
                    // the view's surface is gone
                }
            }, "GLThread (phone's GPU)");
            gl.setDaemon(true);
            synchronized (GL_THREADS) {
                GL_THREADS.add(gl);
            }
            gl.start();
            // the surface comes with the view's size, and changes with it
            view.addOnLayoutChangeListener((View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) -> {
                final int w = r - l;
                final int h = b - t;
                if (w > 0 && h > 0 && (w != width || h != height)) {
                    width = w;
                    height = h;
                    events.add(() -> {
                        if (!created) {
                            renderer.onSurfaceCreated(null, null);
                            created = true;
                        }
                        renderer.onSurfaceChanged(null, w, h);
                        draw();
                    });
                }
            });
        }

        @Implementation
        protected void requestRender() {
            if (!dirty) {
                dirty = true;
                events.add(this::draw);
            }
        }

        @Implementation
        protected void queueEvent(Runnable event) {
            events.add(event);
        }

        private void draw() {
            if (created) {
                dirty = false;
                try {
                    renderer.onDrawFrame(null);
                } catch (RuntimeException e) {
                    e.printStackTrace(); // on a phone the GL thread would die with it
                }
            }
        }

        @Resetter
        public static void stopGlThreads() {
            synchronized (GL_THREADS) {
                for (Thread gl : GL_THREADS) {
                    gl.interrupt();
                }
                GL_THREADS.clear();
            }
            ShadowGLSurfaceView.reset();
        }
    }

    @Implements(Camera.class)
    public static class Lens extends ShadowCamera {

        private static final long FRAME_MS = 1000 / 30;

        @RealObject
        private Camera camera;
        private SurfaceTexture texture;
        private Camera.PreviewCallback bufferCallback;
        private final ArrayDeque<byte[]> buffers = new ArrayDeque<>();
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Runnable frame = new Runnable() {
            @Override
            public void run() {
                if (!isPreviewing() || isReleased()) {
                    return;
                }
                if (texture != null) {
                    ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                            ReflectionHelpers.ClassParameter.from(WeakReference.class, new WeakReference<>(texture)));
                }
                byte[] buffer;
                synchronized (buffers) {
                    buffer = buffers.poll();
                }
                if (buffer != null && bufferCallback != null) {
                    bufferCallback.onPreviewFrame(buffer, camera);
                }
                main.postDelayed(this, FRAME_MS);
            }
        };

        @Implementation
        protected void setPreviewTexture(SurfaceTexture surfaceTexture) {
            texture = surfaceTexture;
        }

        @Implementation
        protected void setPreviewCallbackWithBuffer(Camera.PreviewCallback callback) {
            bufferCallback = callback;
            super.setPreviewCallbackWithBuffer(callback);
        }

        @Implementation
        protected void addCallbackBuffer(byte[] buffer) {
            synchronized (buffers) {
                buffers.add(buffer);
            }
        }

        @Implementation
        protected void startPreview() {
            super.startPreview();
            main.removeCallbacks(frame);
            main.postDelayed(frame, FRAME_MS);
        }

        @Implementation
        protected void stopPreview() {
            super.stopPreview();
            main.removeCallbacks(frame);
        }
    }
}
