/*
 * Renders one I420 frame on a GLSurfaceView as a textured quad, with optional aspect fit and zoom
 * and pan. A caller first sets the frame size with update(w, h), which allocates the plane
 * buffers, then copies each frame's planes in with update(y, u, v); frames before that are
 * dropped. Size, buffers and plane data are shared between those calls and onDrawFrame on the GL
 * thread, and guarded by this object's lock. Each draw uploads the three planes to textures, and
 * the fragment shader turns them into RGB.
 */
package com.taltalia.qvplayer.view;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.taltalia.core.QvPlayerCore;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws I420 frames (Y, U, V planes) on its surface. The stream itself is opened and fed by the
 * native player, which calls update(..) with each decoded frame.
 */
public class GLFrameRenderer implements GLSurfaceView.Renderer {
    /**
     * Scales each vertex position by uT.z and shifts it by uT.xy, which applies zoom and pan in
     * clip space.
     */
    private static final String VERTEX = "attribute vec4 aPos;attribute vec2 aTex;uniform vec4 uT;varying vec2 vTex;"
            + "void main(){gl_Position=vec4(aPos.xy*uT.z+uT.xy,0.0,1.0);vTex=aTex;}";
    /**
     * Samples the three luminance textures, moves U and V to centre on zero by subtracting 0.5 and
     * combines them into an RGB colour.
     */
    private static final String FRAGMENT = "precision mediump float;varying vec2 vTex;uniform sampler2D ty;uniform sampler2D tu;uniform sampler2D tv;"
            + "void main(){float y=texture2D(ty,vTex).r;float u=texture2D(tu,vTex).r-0.5;float v=texture2D(tv,vTex).r-0.5;"
            + "gl_FragColor=vec4(y+1.402*v,y-0.344*u-0.714*v,y+1.772*u,1.0);}";
    /**
     * Four vertices as x, y, s, t in strip order; the bottom vertices take t = 1, so the frame's
     * first row ends up at the top of the screen.
     */
    private static final float[] QUAD = {-1, -1, 0, 1, 1, -1, 1, 1, -1, 1, 0, 0, 1, 1, 1, 0};

    private final GLSurfaceView view;
    /**
     * A direct buffer in native order, 4 bytes per float, as glVertexAttribPointer needs client
     * memory it can read.
     */
    private final FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(QUAD);
    /**
     * One texture per plane; the index also serves as the texture unit.
     */
    private final int[] textures = new int[3];
    private int program;
    private int videoWidth, videoHeight;
    private ByteBuffer y, u, v;
    /**
     * Scale stays between 1 and 4, and each offset within plus or minus (scale - 1).
     */
    private float scale = 1f, offsetX, offsetY;
    private int fillMode, surfaceWidth, surfaceHeight;

    public GLFrameRenderer(GLSurfaceView view) {
        this.view = view;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on each new GL surface, so the program and textures are rebuilt if the context is
        // recreated.
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(program);
        GLES20.glGenTextures(3, textures, 0);
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        // The viewport is reset to the whole surface first, so the clear covers any bars left by
        // fill mode 1.
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Before the first frame, or after clearDraw, only a black surface is drawn.
        if (y == null || videoWidth == 0) return;
        if (fillMode == 1) {
            // Fits the frame inside the surface with integer maths, e.g. surface 1080x1920 and
            // video 1920x1080 give w = min(1080, 3413) = 1080 and h = 607, centred at y = 656.
            int w = Math.min(surfaceWidth, surfaceHeight * videoWidth / videoHeight);
            int h = w * videoHeight / videoWidth;
            GLES20.glViewport((surfaceWidth - w) / 2, (surfaceHeight - h) / 2, w, h);
        }
        GLES20.glUseProgram(program);
        plane(0, "ty", y, videoWidth, videoHeight);
        // Chroma planes are half width and half height of the luma plane.
        plane(1, "tu", u, videoWidth / 2, videoHeight / 2);
        plane(2, "tv", v, videoWidth / 2, videoHeight / 2);
        // Packs pan offsets into x and y and the zoom into z.
        GLES20.glUniform4f(GLES20.glGetUniformLocation(program, "uT"), offsetX, offsetY, scale, 0);
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int tex = GLES20.glGetAttribLocation(program, "aTex");
        quad.position(0);
        // The 16-byte stride skips one vertex's four floats; position 0 reads x, y and position 2
        // reads s, t.
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad);
        quad.position(2);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glEnableVertexAttribArray(tex);
        // Four strip vertices form two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private void plane(int unit, String name, ByteBuffer data, int w, int h) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[unit]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Rows of one-byte pixels need not be 4-byte aligned, e.g. a 362-wide frame gives 181-byte
        // chroma rows.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        // Rewinds the buffer, since put in update left its position at the end.
        data.position(0);
        // Uploads the plane into a luminance texture, so the shader reads each byte in the red
        // channel.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, name), unit);
    }

    /**
     * Mode 1 keeps the frame's aspect ratio inside the surface; 0 fills the surface.
     */
    void setFillMode(int fillMode) {
        this.fillMode = fillMode;
        view.requestRender();
    }

    /**
     * Sets the frame size of the following update(y, u, v) calls.
     */
    public synchronized void update(int w, int h) {
        // An unchanged size keeps the buffers; a new one replaces them, e.g. 640x480 gives 307200
        // bytes of Y and 76800 each of U and V.
        if (w == videoWidth && h == videoHeight) return;
        videoWidth = w;
        videoHeight = h;
        y = ByteBuffer.allocateDirect(w * h);
        u = ByteBuffer.allocateDirect(w * h / 4);
        v = ByteBuffer.allocateDirect(w * h / 4);
    }

    public void update(byte[] ydata, byte[] udata, byte[] vdata) {
        synchronized (this) {
            // Frames that arrive before a size has been set are dropped.
            if (y == null) return;
            y.clear();
            // Copies at most the buffer's capacity; shorter input leaves the rest of the plane
            // holding older bytes.
            y.put(ydata, 0, Math.min(ydata.length, y.capacity()));
            u.clear();
            u.put(udata, 0, Math.min(udata.length, u.capacity()));
            v.clear();
            v.put(vdata, 0, Math.min(vdata.length, v.capacity()));
        }
        // Asks for a redraw outside the lock, so the GL thread can take it in onDrawFrame.
        view.requestRender();
    }

    public void clearDraw() {
        synchronized (this) {
            // Zeroing the size also makes the next update(w, h) allocate again even with the old
            // size.
            y = null;
            videoWidth = videoHeight = 0;
        }
        view.requestRender();
    }

    void scale(float factor) {
        // Multiplies the current zoom and clamps it, e.g. 3.5 * 1.5 = 5.25 becomes 4.
        scale = Math.max(1f, Math.min(4f, scale * factor));
        view.requestRender();
    }

    void move(float dx, float dy) {
        // At scale 2 each offset stays within -1 and 1; at scale 1 panning is locked at 0.
        float limit = scale - 1f;
        offsetX = Math.max(-limit, Math.min(limit, offsetX + dx));
        offsetY = Math.max(-limit, Math.min(limit, offsetY + dy));
        view.requestRender();
    }

    void resetZoom() {
        scale = 1f;
        offsetX = offsetY = 0;
        view.requestRender();
    }

    /**
     * Native entry points bound to this renderer; the other calls take long handles of the type
     * startPlay and playVideoCompat return.
     */
    public native long startPlay(String url, String password, QvPlayerCore listener);

    public native long playVideoCompat(String userCode);

    public native int stopPlayCompat(long handle);

    public native int onVideoData(long handle, byte[] data, boolean isKeyFrame);

    public native int onAudioData(long handle, byte[] data);

    public native int setPlayerParams(long handle, int videoType, int audioType, int samplesPerSecond, int channelNumber, int sampleBits, int frameRate, int bitRate);

    public native int onVideoSizeChange(long handle, int needCut, int videoOutWidth);
}
