/*
 * Shows one zoomable picture per row, loaded from a URL with Universal Image Loader into a
 * PhotoView while a progress bar shows the download percentage. onCreateView inflates the row,
 * starts the load, attaches the listeners and tags a ViewHolder, but does not call onUpdateView.
 * onUpdateView repeats the same load and listener setup on a reused view, so the two must be
 * changed together. A long press writes the current bitmap as a PNG to external storage and asks
 * the media scanner to index it, and a single tap finishes the hosting Activity.
 */
package com.lanravo.mallLib.MaMaHelp.DataHolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.lmbang.ui.adapterview.DataHolder;
import cn.lmbang.ui.adapterview.ViewHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.view.MyProgressBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class GoodsDetailPicturesDataHolder extends DataHolder {
    /**
     * Only the first DisplayImageOptions is read, by both load calls, so at least one must be
     * passed.
     */
    public GoodsDetailPicturesDataHolder(Object data, DisplayImageOptions... options) {
        super(data, options);
    }

    @Override
    public View onCreateView(final Context context, int position, Object data) {
        // The row data must be the image URL as a String.
        final String url = (String) data;
        View view = LayoutInflater.from(context).inflate(R.layout.lmall_goodsdetail_pictures_item, null);
        final PhotoView iv = (PhotoView) view.findViewById(R.id.ivIcon);
        final MyProgressBar pb = (MyProgressBar) view.findViewById(R.id.pb);
        // On success the loaded bitmap is shown; on failure or cancel a placeholder drawable is
        // set. Each of the three outcomes hides the progress bar and shows the image.
        ImageLoader.getInstance().displayImage(url, iv, getDisplayImageOptions()[0], new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // The callback's view argument is the loading target, cast back to reach
                // setImageBitmap.
                ImageView iv = (ImageView) view;
                iv.setImageBitmap(loadedImage);
                pb.setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                ImageView iv = (ImageView) view;
                iv.setImageResource(R.drawable.lmall_goodspicloadingsamll);
                pb.setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
                ImageView iv = (ImageView) view;
                iv.setImageResource(R.drawable.lmall_goodspicloadingsamll);
                pb.setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);
            }
        }, new ImageLoadingProgressListener() {

            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                // Turns bytes into a fraction and formats it as percent text, e.g. 512 of 2048
                // bytes gives 0.25, shown as 25% in a typical locale.
                double currentBytes = current * 1.0;
                double totalBytes = total * 1.0;
                double pro = currentBytes / totalBytes;
                // setProgress here takes the formatted text, not a number.
                pb.setProgress(NumberFormat.getPercentInstance().format(pro));
            }
        });
        iv.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                // Only a BitmapDrawable holding a bitmap can be saved; another drawable type or a
                // missing bitmap goes to the failure toast.
                Drawable icon = iv.getDrawable();
                if (icon instanceof BitmapDrawable) {
                    BitmapDrawable bd = (BitmapDrawable) icon;

                    Bitmap mBitmap = bd.getBitmap();
                    if (mBitmap != null) {
                        File sdCardDir = Environment.getExternalStorageDirectory();
                        // Files go to a fixed subdirectory of external storage, created with
                        // mkdirs when absent.
                        String path = sdCardDir + "/lmbang/savePic";
                        File saveDir = new File(path);
                        // The name is the current time in milliseconds plus .png, so two saves
                        // within the same millisecond map to one file.
                        File saveFile = new File(saveDir, String.valueOf(System.currentTimeMillis()) + ".png");

                        if (!saveDir.exists()) {
                            saveDir.mkdirs();
                        }

                        // If that file already exists it is not rewritten, and the scan and
                        // success toast still follow.
                        if (!saveFile.exists()) {
                            try {
                                FileOutputStream outputStream = new FileOutputStream(saveFile);
                                // PNG is lossless, so the quality value 90 does not change the
                                // output.
                                mBitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                                outputStream.flush();
                                outputStream.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                                // Returning true after a write error keeps the long press consumed
                                // and skips the scan broadcast.
                                return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                                return true;
                            }
                        }

                        Uri data = Uri.parse("file://" + saveFile.getPath());
                        // The scan broadcast lets the media store index the new file.
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
                        // The toast names the saved file so it can be found in that folder.
                        Toast.makeText(context, "下载完成，请到lmbang/savePic/下查看" + saveFile.getName(), Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                }
                // true consumes the long press so no further click handling follows it.
                return true;

            }
        });
        // Index 0 is the PhotoView and 1 the progress bar; onUpdateView reads them in this order.
        ViewHolder holder = new ViewHolder(iv, pb);
        view.setTag(holder);
        // A tap on the picture closes the screen only when the context is an Activity; other
        // contexts ignore it.
        iv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        return view;
    }

    /**
     * Rebinds a reused row: the URL is loaded into the tagged PhotoView and both listeners are set
     * again, capturing this call's context and views.
     */
    @Override
    public void onUpdateView(final Context context, int position, View convertView, Object data) {
        String url = (String) data;
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final PhotoView iv = (PhotoView) holder.getParams()[0];
        // Indexes must match the ViewHolder built in onCreateView.
        final MyProgressBar pb = (MyProgressBar) holder.getParams()[1];
        // Same handling as the load in onCreateView: success shows the bitmap, failure or cancel
        // shows the placeholder.
        ImageLoader.getInstance().displayImage(url, iv, getDisplayImageOptions()[0], new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                ImageView iv = (ImageView) view;
                iv.setImageBitmap(loadedImage);
                pb.setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                ImageView iv = (ImageView) view;
                iv.setImageResource(R.drawable.lmall_goodspicloadingsamll);
                pb.setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
                ImageView iv = (ImageView) view;
                iv.setImageResource(R.drawable.lmall_goodspicloadingsamll);
                pb.setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);
            }
        }, new ImageLoadingProgressListener() {

            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                // Same percent calculation as in onCreateView.
                double currentBytes = current * 1.0;
                double totalBytes = total * 1.0;
                double pro = currentBytes / totalBytes;
                pb.setProgress(NumberFormat.getPercentInstance().format(pro));
            }
        });

        // Registering again replaces the listener set at creation, so a save reads the drawable
        // currently in this view.
        iv.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                Drawable icon = iv.getDrawable();
                if (icon instanceof BitmapDrawable) {
                    BitmapDrawable bd = (BitmapDrawable) icon;

                    Bitmap mBitmap = bd.getBitmap();
                    if (mBitmap != null) {
                        File sdCardDir = Environment.getExternalStorageDirectory();
                        String path = sdCardDir + "/lmbang/savePic";
                        File saveDir = new File(path);
                        // Same directory and timestamp naming as in onCreateView, so saves from
                        // either path land together.
                        File saveFile = new File(saveDir, String.valueOf(System.currentTimeMillis()) + ".png");

                        if (!saveDir.exists()) {
                            saveDir.mkdirs();
                        }

                        if (!saveFile.exists()) {
                            try {
                                FileOutputStream outputStream = new FileOutputStream(saveFile);
                                mBitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                                outputStream.flush();
                                outputStream.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                                return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                                return true;
                            }
                        }

                        Uri uri = Uri.parse("file://" + saveFile.getPath());
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        Toast.makeText(context, "下载完成，请到lmbang/savePic/下查看" + saveFile.getName(), Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                }
                return true;

            }
        });
        // The tap listener is set again so it captures this call's context.
        iv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

}
