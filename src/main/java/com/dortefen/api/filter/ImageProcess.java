/*
 * Runs a single background worker thread that takes image-processing requests from a bounded
 * queue, loads each image from its URI and applies a filter (ids below 2000, plus 2002) or an
 * effect (other ids of 2000 and up). The resulting Bitmap goes to the request's callback. Callers
 * of process block while six requests are pending. The worker reads the head request, does the
 * work outside the lock, and only then removes the request and wakes blocked callers. GPU filters
 * need an EGL context bound to a 2x2 pbuffer, which the worker creates for each filter request and
 * destroys afterwards; finish lets the loop exit once the queue is empty.
 */
package com.dortefen.api.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Build;
import android.util.Log;

import com.dortefen.MyFilterExceptipon;
import com.dortefen.api.filter.common.BitmapSimpleUtils;
import com.dortefen.api.filter.common.Exif;
import com.dortefen.api.filter.common.LogUtil;
import com.dortefen.api.filter.common.PhoneProperty;
import com.dortefen.api.filter.common.RendererUtils;
import com.dortefen.api.filter.filters.Curve2DFilter;
import com.dortefen.api.filter.filters.DoubleBeautysFilter;
import com.dortefen.api.filter.filters.DoubleBeautysSkinBlurFilter;
import com.dortefen.api.filter.filters.FaceBeautyFilter;
import com.dortefen.api.filter.filters.FaceDetectFilter;
import com.dortefen.api.filter.filters.LensFilter;
import com.dortefen.api.filter.filters.NaturalBeautyFilter;
import com.dortefen.peipei.proguard.OldFilmEffect;
import com.dortefen.peipei.proguard.EffectGroups;
import com.dortefen.peipei.proguard.EffectNode;
import com.dortefen.peipei.proguard.Texture;
import com.dortefen.peipei.proguard.StreamUtils;
import com.dortefen.peipei.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class ImageProcess extends Thread
{
    private final String TAG = getClass().getSimpleName();

    /**
     * Pending requests, guarded by this object's monitor. The head stays in the list while it is
     * being processed, so the size also counts the request in progress.
     */
    private   ArrayList<ImageProcess.ImageProcessRequest> mQueue;
    /**
     * process waits while the queue holds this many requests, including the one the worker is
     * handling, so at most five more can wait behind it.
     */
    public static final int QUEUE_LIMIT          = 6;
    /**
     * Set by finish under the lock and read by the worker only when the queue is empty, so
     * requests already queued are still processed before the loop exits.
     */
    private volatile boolean                     mStop;

    private Context                              mContext                 = null;
    private static ArrayList<Integer>            EffectIDArray;
    /**
     * Although this id is at least FIRST_EFFECT_ID, run sends it down the filter branch, where
     * getFilterDes maps it through its default case to a LensFilter descriptor.
     */
    public static final int                      FOOD_EFFECT              = 2002;
    public static final int                      FIRST_EFFECT_ID = 2000;         // 效果ID，从这开始到后面定义的都视为效果
    /**
     * Cached result of getSupportedEffects. It is filled on the first call with a non-null context
     * and returned unchanged after that.
     */
    private static EffectGroups    GroupInfomations         = null;

    /**
     * The thread starts as soon as the object is built. The static FilterManager.main_Context is
     * set first, and getFlashBitmap later uses it to decode raw resources.
     */
    public ImageProcess(Context context)
    {
        mContext = context;
        mQueue = new ArrayList<ImageProcess.ImageProcessRequest>();
        FilterManager.main_Context = mContext;
        start();
    }

    /**
     * With a null context the cache is returned as is, which is null if no earlier call has filled
     * it.
     */
    public static EffectGroups getSupportedEffects(Context context)
    {
        if (context == null)
        {
            LogUtil.d("ImageProcess", "getSupportedEffect context is null");
            return GroupInfomations;
        }
        if (GroupInfomations == null)
        {

            // The loop looks for the first plugin named "effect", ignoring case, and inside it the
            // first group named "portrait". The outer break ends the search after the first
            // "effect" plugin even when it has no such group, which leaves effectIdArray null.
            SDKConfig sdkConfig = JsonUtils.getInstance().getSDKConfig(context, R.raw.sdkconfig);
            LogUtil.d("ImageProcess", "getSupportedEffect getSDKConfig"+sdkConfig.toString());
            ArrayList<Integer> effectIdArray = null;
            int pluginSize = sdkConfig.getPluginArray().size();
            for (int i = 0; i < pluginSize; i++)
            {
                if ("effect".equalsIgnoreCase(sdkConfig.getPluginArray().get(i).getPluginName()))
                {
                    int groupSize = sdkConfig.getPluginArray().get(i).getGroupInfoArray().size();
                    for (int j = 0; j < groupSize; j++)
                    {
                        if ("portrait".equalsIgnoreCase(sdkConfig.getPluginArray().get(i).getGroupInfoArray().get(j)
                                .getGroupName()))
                        {
                            effectIdArray = sdkConfig.getPluginArray().get(i).getGroupInfoArray().get(j)
                                    .getEffectIdArray();
                            break;
                        }
                    }
                    break;
                }
            }
            GroupInfomations = JsonUtils.getInstance().readJsonFromFile(new EffectGroups(), context, R.raw.groupinfos);
            // Without a matching "portrait" group there is nothing to filter against, so the list
            // stays unfiltered. Only the first entry of GroupInfomations.groups is trimmed.
            if (effectIdArray != null && GroupInfomations != null && GroupInfomations.groups.size() > 0)
            {
                EffectNode node = GroupInfomations.groups.get(0);
                // Stepping i back after a removal keeps the index on the element that moved into
                // the gap. For example, with effects [2000, 2001, 2005] and allowed ids [2000,
                // 2005], 2001 is removed at i=1, i returns to 0, and the next pass checks 2005 at
                // i=1 and keeps it.
                for (int i = 0; i < node.effects.size(); i++)
                {
                    boolean supported = false;
                    for (int j = 0; j < effectIdArray.size(); j++)
                    {
                        if (node.effects.get(i).id == effectIdArray.get(j).intValue())
                        {
                            supported = true;
                            break;
                        }

                    }
                    if (!supported)
                    {
                        node.effects.remove(i);
                        i--;

                    }

                }
            }

        }
        return GroupInfomations;

    }

    /**
     * Blocks the caller while the queue is full; an interrupt is swallowed and the size is checked
     * again. notifyAll wakes the worker if it is waiting on an empty queue.
     */
    public void process(ImageProcess.ImageProcessRequest imageProcessRequest)
    {
        synchronized (this)
        {
            while (mQueue.size() >= QUEUE_LIMIT)
            {
                try
                {
                    wait();
                }
                catch (InterruptedException e)
                {
                }
            }
            mQueue.add(imageProcessRequest);
            notifyAll();
        }
    }
    /**
     * Builds a fresh descriptor for a filter id. Any id without a case, such as 1006, -1 or ids of
     * 2000 and up, gets the same LensFilter descriptor as 1000, so the result is never null. The
     * id is then stored as given, so a default descriptor keeps the unknown id.
     */
    public static  BaseFilterDes  getFilterDes (int filterid )
    {
        BaseFilterDes  baseFilterDes = null;

        switch (filterid)
        {
            case 1000:
                baseFilterDes = new LensFilter();
                baseFilterDes.filter_tag ="1101";
                baseFilterDes.iconName ="native_mini";
                break;
            case 1001:
                baseFilterDes = BaseFilterDes.createBeautyFilter();
                baseFilterDes.filter_tag ="1106";
                baseFilterDes.iconName ="castle_mini";
                break;
            case 1002:
                baseFilterDes = DoubleBeautysSkinBlurFilter.createSweetPleasantFilter();
                baseFilterDes.filter_tag ="0034";
                baseFilterDes.iconName ="sweetpleasant_mini";
                break;
            case 1003:
                baseFilterDes = Curve2DFilter.CreateWeicoFilm();
                baseFilterDes.filter_tag ="0053";
                baseFilterDes.iconName ="danya_mini";
                break;
            case 1004:
                baseFilterDes = new NaturalBeautyFilter();
                baseFilterDes.filter_tag ="1205";
                baseFilterDes.iconName ="meifu_mini";
                break;
            case 1005:
                baseFilterDes = DoubleBeautysFilter.createSmoothSkinFilter();
                baseFilterDes.filter_tag ="1206";
                baseFilterDes.iconName ="meifu_mini";
                break;
            case 1007:
                baseFilterDes = Curve2DFilter.CreateAmaroFilter();
                baseFilterDes.filter_tag ="0006";
                baseFilterDes.iconName ="colin_mini";
                break;
            case 1008:
                baseFilterDes = Curve2DFilter.CreateQQTonnychurch();
                baseFilterDes.filter_tag ="0052";
                baseFilterDes.iconName ="shishang_mini";
                break;
            case 1009:
                baseFilterDes = BaseFilterDes.createABaoFilter();
                baseFilterDes.filter_tag ="0036";
                baseFilterDes.iconName ="abao_mini";
                break;
            case 1010:
                baseFilterDes = BaseFilterDes.createWarmFilter();
                baseFilterDes.filter_tag ="1203";
                baseFilterDes.iconName ="beautywarm_mini";
                break;
            case 1011:
                baseFilterDes = BaseFilterDes.createLittleSunShine();
                baseFilterDes.filter_tag ="0051";
                baseFilterDes.iconName ="yangguang_mini";
                break;
            case 1012:
                baseFilterDes = DoubleBeautysSkinBlurFilter.createDepthWhiteningFilter();
                baseFilterDes.filter_tag ="0032";
                baseFilterDes.iconName ="depthwhitening_mini";
                break;
            case 1013:
                baseFilterDes = DoubleBeautysFilter.createFreshBeautyFilter();
                baseFilterDes.filter_tag ="0035";
                baseFilterDes.iconName ="freshbeauty_mini";
                break;
            case 1014:
                baseFilterDes = Curve2DFilter.CreateTonnyTwoPass();
                baseFilterDes.filter_tag ="0054";
                baseFilterDes.iconName ="huanxiang_mini";
                break;

            case 1015:
                baseFilterDes = Curve2DFilter.CreateTonnyNostalgic();
                baseFilterDes.filter_tag ="0055";
                baseFilterDes.iconName ="gudian_mini";
                break;
            case 1016:
                baseFilterDes = FaceBeautyFilter.createBornBeauty();
                baseFilterDes.filter_tag ="1101";
                baseFilterDes.iconName ="tianshenglizhi_mini";
                break;
            case 1017:
                baseFilterDes = FaceBeautyFilter.createLightWite();
                baseFilterDes.filter_tag ="1104";
                baseFilterDes.iconName ="castle_mini";
                break;
            default:
                baseFilterDes = new LensFilter();
                baseFilterDes.filter_tag ="1101";
                baseFilterDes.iconName ="native_mini";

                break;

        }
        baseFilterDes.id = filterid;
        return baseFilterDes ;
    }
    /**
     * 生成图形绘制效果
     */
    private Bitmap makeFilter(Bitmap src, int orientation, int flipY, BaseFilter filter, int camera, int effect_id, int filterid)
    {
        LogUtil.d(this,"makeFilter begin");
        // Returning here happens before ApplyGLSLFilter(false), so nothing needs to be restored.
        if (src == null)
        {
            return null;
        }

        long start = System.currentTimeMillis();
        // 准备工作
        filter.ApplyGLSLFilter(false);
        // On API 14 and later, filter 1002 is given an identity matrix before rendering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if(filterid == 1002)
            {
                float[] modelMatrix =
                        { 1.0f, 0.0f, 0.0f, 0.0f,
                                0.0f, 1.0f, 0.0f, 0.0f,
                                0.0f, 0.0f, 1.0f, 0.0f,
                                0.0f, 0.0f, 0.0f, 1.0f
                        };
                filter.nativeUpdateMatrix(modelMatrix);
            }
        }
        Bitmap result = null;
        // On the GPU path the bitmap is uploaded into a new texture, rendered into
        // mPictureGLFrame, and read back into a Bitmap. This needs a current EGL context, which
        // run sets up before calling.
        if (filter.isGPUProcess())
        {
            int[] textures = new int[1];
            GLES20.glGenTextures(textures.length, textures, 0);

            boolean rotateAndFlip = true;
            Bitmap rotate = src;
            // Face-detect filters are given pixels that are already rotated and flipped, and
            // orientation and flipY are reset to 0 so that no model-matrix rotation is applied on
            // top. When both values are already 0, rotateAndFlip stays true and the model matrix
            // is still set below.
            if (filter instanceof FaceDetectFilter.FaceDetectBaseFilter)
            {
                // 人脸检测滤镜直接使用已旋转的图片，不再更新模型矩阵
                if (orientation != 0 || flipY != 0)
                {
                    rotate = BitmapSimpleUtils.rotateAndFlipY(src, orientation, flipY, 0);
                    orientation = 0;
                    flipY = 0;
                    rotateAndFlip = false;
                }
                ((FaceDetectFilter.FaceDetectBaseFilter)filter).initial(rotate, 0);
            }
            if (rotateAndFlip)
            {
                // For other filters the bitmap stays as stored, and its rotation and flip reach
                // the renderer through the model matrix instead.
                filter.nativeUpdateModelMatrix(BitmapSimpleUtils.rotateAndFlipY(rotate, orientation, 0, flipY, filter));
            }

            // Nearest sampling and edge clamping are set on unit 0 before the pixels are uploaded
            // at the bitmap's stored size.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, GLUtils.getInternalFormat(rotate), rotate, GLUtils.getType(rotate), 0);

            //process
            if((orientation + 0) % 180 == 0)
            {
                long start_render = System.currentTimeMillis();
                filter.RenderProcess(textures[0], rotate.getWidth(), rotate.getHeight(), -1, 0.0, mPictureGLFrame);
                LogUtil.d(this,"nativeRenderTexture :" +(System.currentTimeMillis() - start_render));
                long start_opengl = System.currentTimeMillis();
                GLSLRender.nativeCopyPixelToBitmap(rotate);
                LogUtil.d(this,"nativeCopyPixelToBitmap :" + (System.currentTimeMillis() - start_opengl));
                result = rotate;
            }
            else
            {
                // At 90 or 270 degrees the width and height swap. For example, a 4000x3000 bitmap
                // at orientation 90 gives rawWidth 3000 and rawHeight 4000, so the result is
                // 3000x4000. rotate can be recycled here because the texture already holds its
                // pixels, and when rotate is src this recycles the caller's bitmap.
                int rawWidth = rotate.getHeight();
                int rawHeight = rotate.getWidth();
                rotate.recycle();
                rotate = null;
                result = Bitmap.createBitmap(rawWidth, rawHeight, Bitmap.Config.ARGB_8888);
                filter.RenderProcess(textures[0], rawHeight, rawWidth, rawWidth, rawHeight, -1, 0.0, mPictureGLFrame);
                GLSLRender.nativeCopyPixelToBitmap(result);
            }

            // The texture is created and deleted within one call, so no GL texture outlives
            // makeFilter.
            GLES20.glDeleteTextures(textures.length, textures, 0);
        }
        else
        {
            // On the CPU path the rotation is done on the bitmap itself. The filter then works on
            // a WImage copy, and the output is written back into that same bitmap.
            if (orientation != 0 || flipY != 0)
            {
                src = BitmapSimpleUtils.rotateAndFlipY(src, orientation, flipY, 0);
            }
            WImage img = WImage.Bitmap2WImage(src);
            filter.ApplyFilter(img);
            img.ToBitmap(src);
            img.Dispose();
            result = src;
        }
        if (filter != null)
        {
            // 完成后恢复
            filter.ApplyGLSLFilter(true);
        }
        LogUtil.d(this,"makeFilter :"+ (System.currentTimeMillis() - start));
        return result;
    }

    /**
     * Asks for an ES2-renderable config with 8-bit red, green and blue channels. Alpha, depth and
     * stencil are not constrained.
     */
    private final int[]                          mConfigSpec              = new int[]
                                                                          {
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_NONE                      };

    private EGL10                                mEgl;
    private EGLDisplay                           mEglDisplay;
    private EGLSurface                           mEglSurface;
    private EGLContext                           mEglContext;
    private EGLConfig                            mEglConfig;

    /**
     * Calls eglChooseConfig twice, first only to count matching configs and then to fill an array
     * of that size, and returns the first match. Every failure is raised as MyFilterExceptipon
     * with code 30002.
     */
    private EGLConfig chooseConfig(EGL10 egl, EGLDisplay display)
    {
        int[] num_config = new int[1];

        // 选择配置
        if (!egl.eglChooseConfig(display, mConfigSpec, null, 0, num_config))
        {
                 throw  new MyFilterExceptipon(30002,new RuntimeException("failed to eglMakeCurrent"));
        }

        // check
        int numConfigs = num_config[0];
        if (numConfigs <= 0)
        {
            throw  new MyFilterExceptipon(30002,new IllegalArgumentException("No configs match configSpec"));
        }

        // 获取配置
        EGLConfig[] configs = new EGLConfig[numConfigs];
        if (!egl.eglChooseConfig(display, mConfigSpec, configs, numConfigs, num_config))
        {
            throw  new MyFilterExceptipon(30002,new IllegalArgumentException("eglChooseConfig#2 failed"));
        }
        return configs[0];
    }

    /**
     * Steps in order: display, initialize, choose config, create an ES2 context, create a pbuffer,
     * make current. EGL binds the context to the calling thread, so GL work must stay on the
     * thread that called this, which is the worker thread.
     */
    private void doInitGL()
    {
        // 初始化
        mEgl = (EGL10)EGLContext.getEGL();

        mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (mEglDisplay == EGL10.EGL_NO_DISPLAY)
        {
            throw  new MyFilterExceptipon(30002,new RuntimeException("eglGetDisplay failed"));
        }

        int[] version = new int[2];
        if (!mEgl.eglInitialize(mEglDisplay, version))
        {
             throw  new MyFilterExceptipon(30002,new RuntimeException("eglInitialize failed"));
        }
        Log.v(TAG, "EGL version: " + version[0] + "." + version[1]);

        mEglConfig = chooseConfig(mEgl, mEglDisplay);

        // 创建渲染上下文
        mEglContext = mEgl.eglCreateContext(
            mEglDisplay,
            mEglConfig,
            EGL10.EGL_NO_CONTEXT,
            new int[]
            {
                EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE
            });
        
        if (mEglContext == null || mEglContext == EGL10.EGL_NO_CONTEXT)
        {
            throw  new MyFilterExceptipon(30002,new RuntimeException("failed to createContext"));
        }

        try
        {
            // 创建渲染的surface.(EGL设备的专用内存区域,可以和opengl 渲染api交换数据)
            mEglSurface = mEgl.eglCreatePbufferSurface(
                mEglDisplay,
                mEglConfig,
                new int[]
                {
                    EGL10.EGL_WIDTH, 2, EGL10.EGL_HEIGHT, 2, EGL10.EGL_NONE
                });
        }
        catch (UnsupportedOperationException e)
        {
            // Only this failure uses code 30008; the other setup failures use 30002.
            throw  new MyFilterExceptipon(30008,new RuntimeException("failed to createWindowSurface"));
        }
        
        if (mEglSurface == null || mEglSurface == EGL10.EGL_NO_SURFACE)
        {
            throw  new MyFilterExceptipon(30002,new RuntimeException("failed to createWindowSurface"));
        }

	    // 给上下文绑定显示设备和surface
        if (!mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext))
        {
            throw  new MyFilterExceptipon(30002,new RuntimeException("failed to eglMakeCurrent"));

        }
    }
    
    /**
     * Clears mPictureGLFrame first, while the context is still current, then destroys the surface
     * and context, unbinds the thread and terminates the display. mEgl and mEglConfig keep their
     * values.
     */
    private void doRelease()
    {
        mPictureGLFrame.clear();

            mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
            mEgl.eglDestroyContext(mEglDisplay, mEglContext);
            mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            mEgl.eglTerminate(mEglDisplay);

        mEglSurface = null;
        mEglContext = null;
        mEglDisplay = null;
    }

    /**
     * Reads the whole image into memory. file: URIs are opened as paths, and other schemes go
     * through the ContentResolver. Null is returned when opening fails, including a URI with no
     * scheme, where toLowerCase throws inside the try. Null is also returned when reading fails or
     * runs out of memory.
     */
    private byte[] openFile(Uri uri)
    {
        byte[] imageData = null;
        InputStream  inStream = null;
        try
        {
            if (uri.getScheme().toLowerCase().startsWith("file"))
            {
                String path = Uri.decode(uri.toString().substring("file://".length()));
                inStream = new FileInputStream(path);
            } else {
                inStream =  mContext.getContentResolver().openInputStream(uri);
            }

            if (inStream == null)
            {
                return null;
            }
        }
        catch (Exception e)
        {
            LogUtil.d(this,"openFile uri:"+uri.toString()+ " FileInputStream error:"+ e.toString());
            return imageData;
        }

        try
        {
            byte[] data = StreamUtils.readFully(inStream);
            inStream.close();
            imageData = data;
        }
        catch (IOException e)
        {
            LogUtil.d(this,"openFile uri:"+uri.toString()+ " toByteArray error:"+ e.toString());
            e.printStackTrace();
        }
        catch (OutOfMemoryError err)
        {
            err.printStackTrace();
        }
        finally
        {
            try
            {
                inStream.close();
            }
            catch (IOException e)
            {
            }
        }
        return imageData;
    }

    /**
     * Render target that makeFilter passes to RenderProcess; doRelease clears it after each filter
     * request.
     */
    private GLFrame                              mPictureGLFrame          = new GLFrame();

    @Override
    public void run()
    {

        // Background priority keeps decoding and rendering from competing with the UI thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        while (true)
        {
            ImageProcess.ImageProcessRequest request = null;
            synchronized (this)
            {
                if (mQueue.isEmpty())
                {
                    // 通知用户线程释放资源
                    notifyAll();
                    // The stop flag is checked only once the queue is empty, so finish never drops
                    // pending requests. An interrupted wait leads to continue, which checks
                    // everything again.
                    if (mStop)
                    {
                        break;
                    }// 退出条件

                    // Wait for next request.
                    try
                    {
                        wait();
                    }
                    catch (InterruptedException ex)
                    {
                    } // end try
                    continue;
                } // end if

                // The head is read but not removed, so it still counts toward QUEUE_LIMIT while it
                // is processed.
                request = mQueue.get(0);
            } // end synchronized
            // File reading, decoding and rendering all happen outside the lock, so callers of
            // process are not blocked by them.
            byte[] imagedata = openFile(request.uri);
            Bitmap src = null;
            if (imagedata != null)
            {
                // src stays null when the file could not be read.
                src = BitmapSimpleUtils.makeFitBitmap(imagedata, 0,PhoneProperty.instance().isUseSmallPicture());
            }
            
            Log.d(TAG,"process filter id:"+request.filterID);
            // The descriptor is always rebuilt from filterID, so any value a caller put in
            // request.filter is replaced.
            request.filter = getFilterDes(request.filterID);
            Bitmap  resultImage = null;
            int processState = -1;
            // getFilterDes never returns null, so in practice the choice rests on the id. Ids
            // below 2000, including the default -1, and 2002 take the filter path, and all other
            // ids take the effect path.
            if (request.filter != null && (request.filterID<FIRST_EFFECT_ID || request.filterID== FOOD_EFFECT))
            {
                // The EGL context is made current before the filter is created and used, since the
                // GPU path issues GL calls on this thread.
                if (!mHasInit)
                {
                    doInitGL();
                    mHasInit = true;
                }
                BaseFilter filter = request.filter.newFilter();
                // The check is on imagedata, not src. If decoding failed, makeFilter receives null
                // and returns null.
                if (imagedata != null)
                {
                    resultImage = makeFilter(src, Exif.getOrientation(imagedata), request.flipY, filter,
                            request.camera, 0,request.filterID);
                }
                // ClearGLSL runs even when no image was processed.
                filter.ClearGLSL();
                // State 0 marks the request as handled, even when resultImage is null, so
                // callbacks must check the bitmap itself.
                processState = 0;

            }
            else if (request.filterID>=FIRST_EFFECT_ID)
            {
                if (src != null)
                {
                    resultImage = makeEffect(src, request.filterID);
                }
                processState = 0;
            }
            // The callback runs on the worker thread before the request leaves the queue, so the
            // queue slot stays taken until it returns.
            if (request.imageProcessCallback != null)
            {
                request.imageProcessCallback.onImageProcess(resultImage,processState);
            }

            synchronized (this)
            {
                // Removing the finished head frees a slot, and notifyAll wakes callers blocked in
                // process.
                if(mQueue.size() >0 )
                mQueue.remove(0);

                notifyAll();
            }

            // EGL is torn down after every filter request, so each filter request pays for a full
            // context setup.
            if (mHasInit)
            {
                doRelease();
                mHasInit = false;
            }
        }
    }
    /**
     * Returns a new or modified bitmap, or null for 2002 and ids without a case. Cases 2000 and
     * 2004 recycle the input bitmap, and case 2001 writes into it and returns the same object.
     */
    private Bitmap makeEffect(Bitmap image, int filterID)
    {
        Bitmap bitmap = image;
        switch (filterID)
        {
            case FOOD_EFFECT:
                bitmap = null;
                break;
            case 2005:
                // This case sets up and releases its own EGL context, because run only does so on
                // the filter path.
                doInitGL();
                // The source is uploaded, filtered into a destination texture of the same size
                // inside a frame from RendererUtils, and read back. The source texture is released
                // before the readback.
                Texture srcTexture = Texture.fromBitmap(bitmap);
                Texture desTexture = Texture.create(srcTexture.getWidth(),srcTexture.getHeight());
                RendererUtils.createFrame();
                OldFilmEffect oldFilm = new OldFilmEffect();
                oldFilm.setParams(0.1f, 0.1f);
                oldFilm.apply(srcTexture,desTexture);
                srcTexture.release();
                bitmap = desTexture.toBitmap();
                RendererUtils.deleteFrame();
                desTexture.release();
                doRelease();
                break;
            case 2000:
                WImage hdrInput = WImage.Bitmap2WImage(bitmap);
                // The input is recycled as soon as its pixels are in the WImage; bitmap must not
                // be read again until it is reassigned below.
                bitmap.recycle();
                WImage hdrOutput = new WImage(hdrInput.getWidth(),hdrInput.getHeight());
                // The last argument evaluates to 80.
                FilterAlgorithm.nativeFilterHDR(hdrInput, hdrOutput, 0.3f, 0.8f*100);
                //回收原始图片
                hdrInput.Dispose();
                bitmap = Bitmap.createBitmap(hdrOutput.getWidth(), hdrOutput.getHeight(), Bitmap.Config.ARGB_8888);
                hdrOutput.ToBitmap(bitmap);
                hdrOutput.Dispose();
                break;
            case 2004:
                WImage peopleImage = WImage.Bitmap2WImage(bitmap);
                bitmap.recycle();
                // The overlay is decoded from a raw resource on every call.
                Bitmap people = getFlashBitmap(R.raw.people);
                WImage desimage = new WImage(peopleImage.getWidth(),peopleImage.getHeight());
                FilterAlgorithm.nativeFilterPeople(peopleImage, desimage,people);
                peopleImage.Dispose();
                bitmap = Bitmap.createBitmap(desimage.getWidth(), desimage.getHeight(), Bitmap.Config.ARGB_8888);
                desimage.ToBitmap(bitmap);
                desimage.Dispose();
                break;
            case 2001:
                // The input is not recycled here. The flash filter changes sImage in place, and
                // the result is written back into the input bitmap, which is returned.
                WImage sImage = WImage.Bitmap2WImage(bitmap);
                Bitmap flash = getFlashBitmap(R.raw.flash);
                FilterAlgorithm.nativeFilterFlash(sImage, flash);
                sImage.ToBitmap(bitmap);
                sImage.Dispose();

                break;
            default:
                bitmap = null;
                break;
        }
        return bitmap;
    }

    /**
     * Decodes through the static context set in the constructor, not through mContext.
     */
    private Bitmap getFlashBitmap(int resId)
    {
        return BitmapSimpleUtils.decodeBitmap(FilterManager.main_Context, resId);
    }
    
    /**
     * True while the current request holds the EGL context created in run; only the worker thread
     * reads or writes it.
     */
    private boolean mHasInit = false;

    /**
     * Does not interrupt or join the thread. The worker exits after the queue drains, and
     * notifyAll wakes it if it is waiting on an empty queue.
     */
    public void finish()
    {
        LogUtil.d(this,"finish");
        synchronized (this)
        {
            mStop = true;
            notifyAll();
        }
    }

    /**
     * EGL constant values that the EGL10 interface does not declare, needed to request an ES 2.0
     * context and config.
     */
    static private final int    EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    static private final int    EGL_OPENGL_ES2_BIT         = 4;

    /**
     * Called on the worker thread, where finishBmp may be null even when state is 0.
     */
    public interface ImageProcessCallback
    {
        public void onImageProcess(Bitmap finishBmp,int state);
    }

    /**
     * Caller-filled request. run overwrites filter from filterID, and when filterID is left at -1
     * the default LensFilter is used.
     */
    public static class ImageProcessRequest
    {
        public Uri uri;
        public int                   filterID = -1;
        BaseFilterDes                filter;
        int orientation     ;
        int flipY          = 0;
        int camera         ;
        public ImageProcess.ImageProcessCallback imageProcessCallback;
    }
}
