/*
 * Base for fragments that supply a layout id and an init hook. The first onCreateView inflates
 * that layout and calls init once, and later calls reuse the same root view. onCreate gets the
 * shared Retrofit instance, loads a click sound into a SoundPool and reads the user's sound
 * setting, and onDestroy releases the pool. Helpers look up views in the cached root to set text
 * or images, and playSound plays the click at the current music-stream volume.
 */
package com.ixbenor.yjj.ui.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.manager.ImageLoadManager;
import com.ixbenor.yjj.manager.UserInfoManager;
import com.ixbenor.yjj.network.RetrofitHelper;
import com.ixbenor.yjj.network.bean.GameOddsInfo;
import com.ixbenor.yjj.network.bean.JiangJinInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public abstract class BaseFragment extends Fragment {


    protected View rootView;
    protected FragmentActivity activity;
    /**
     * Returned by getSelectData; nothing in this class adds to it.
     */
    protected List<GameOddsInfo> selectData=new ArrayList<>();
    protected AudioManager am;
    protected SoundPool sp;// 声明一个SoundPool
    protected int music;// 定义一个整型用load（）；来设置suondID
    protected RecyclerView mRecyclerView;

    /**
     * Read once in onCreate, so a changed setting reaches only fragments created afterwards.
     */
    protected boolean isOpenSound;
    protected Retrofit retrofit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        retrofit = RetrofitHelper.getInstance().getRetrofit();
        // SoundPool.Builder exists from API 21; older systems use the constructor with up to 10
        // streams on the system stream.
        if(Build.VERSION.SDK_INT >= 21){
            sp = new SoundPool.Builder().build();
        }else{
            sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        }
        // The returned sound ID is what playSound later passes to play.
        music = sp.load(activity, R.raw.number_click, 1);
        am=(AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The hardware volume keys then adjust the music stream, the same stream that playSound
        // scales its volume by.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        isOpenSound=UserInfoManager.getIsOpenSound();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives the fragment's view, so a later call detaches the cached view from its
        // old parent, because a view that has a parent cannot be added to another; init runs only
        // after the first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            init(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // A clickable root consumes touches, so taps do not fall through to views underneath.
        rootView.setClickable(true);
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A released pool cannot play, so playSound must not run after this.
        sp.release();
    }


    protected abstract void init(View view);


    /**
     * 获取Fragment布局
     * @return
     */
    protected abstract int getLayoutId();

    public void setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    public void setText(int viewId, int textId) {
        TextView tv = getView(viewId);
        tv.setText(textId);
    }

    /**
     * 设置图片资源
     * @param viewId
     * @param drawableId
     */
    public void setImageResource(int viewId, int drawableId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(drawableId);
    }

    /**
     * 设置图片bitmap
     * @param viewId
     * @param bm
     */
    public void setImageBitmap(int viewId, Bitmap bm) {
        ImageView iv = getView(viewId);
        iv.setImageBitmap(bm);
    }

    public void setImageByURL(int viewId, String url) {
        // Nothing loads while the fragment is detached or when the URL is empty.
        if(getActivity() != null && !TextUtils.isEmpty(url)){
            ImageView iv = getView(viewId);
            ImageLoadManager.getInstance().displayImage(url,iv);
        }

    }

    /**
     * 隐藏键盘
     */
    public void hideKey() {
        // peekDecorView returns null before the window's decor exists, and then no keyboard is
        // hidden.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 通过viewId获取View
     *
     * @param viewId
     * @return
     */
    public <T extends View> T getView(int viewId) {
        // The search runs in the cached root, so it needs onCreateView to have run. The cast is
        // unchecked, so a wrong T fails only where the result is assigned, and a missing id yields
        // null.
        View view = rootView.findViewById(viewId);
        return (T) view;
    }

    public List<GameOddsInfo> getSelectData(){
        return selectData;
    }

    /**
     * 播放声音
     */
    public void playSound(){
        if (isOpenSound) {
            int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The volume is the current level over the maximum, e.g. 7 of 15 gives about 0.47 on
            // both channels; the sound plays once at normal rate.
            float volume = (float) currentVolume / maxVolume;
            sp.play(music, volume, volume, 0, 0, 1);

        }
    }

    public RecyclerView getRecyclerView(){
        return mRecyclerView;
    }

    /**
     * It does nothing here; subclasses may override it.
     */
    public void changeOddInfo(List<JiangJinInfo> jiangJinInfos, int lottid){

    }
}
