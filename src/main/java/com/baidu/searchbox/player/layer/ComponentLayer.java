package com.baidu.searchbox.player.layer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.player.component.AbsComponent;
import com.baidu.searchbox.player.event.VideoEvent;

import java.util.ArrayList;

/**
 * A layer made of components in a container of type T: the subclass builds the container and its
 * components, lays them out, and the layer hands its events on to them.
 */
public abstract class ComponentLayer<T extends ViewGroup> extends AbsLayer implements View.OnClickListener {
    protected T mContainer;
    protected ArrayList<AbsComponent> mComponents = new ArrayList<>();

    /** Sets mContainer. */
    public abstract void initContainer();

    public abstract void setupComponent();

    /** Places the components' views in the container. */
    public void layoutComponent(@Nullable T root) {
    }

    /** Whether a tap on the container reaches the layer (onClick). */
    public boolean enableControlLayerTouchEvent() {
        return false;
    }

    public void addComponent(@NonNull AbsComponent component) {
        mComponents.add(component);
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void initLayer() {
        initContainer();
        setupComponent();
        for (AbsComponent component : mComponents) {
            component.setParent(this);
            component.initComponent();
            if (component.getContentView() != null) {
                mContainer.addView(component.getContentView());
            }
        }
        layoutComponent(mContainer);
    }

    @Override
    public View getContentView() {
        return mContainer;
    }

    @Override
    public int[] getSubscribeEvent() {
        return new int[]{4, 2, 3, 1};
    }

    @Override
    public void onClick(View v) {
    }

    /** Tells the components that the panel was shown or hidden. */
    public void notifyParentVisibleChanged(int visibility) {
        for (AbsComponent component : mComponents) {
            component.onParentVisibleChanged(visibility);
        }
    }

    private void dispatch(@NonNull VideoEvent event) {
        for (AbsComponent component : mComponents) {
            component.onEventNotify(event);
        }
    }

    @Override
    public void onSystemEventNotify(@NonNull VideoEvent event) {
        dispatch(event);
    }

    @Override
    public void onControlEventNotify(@NonNull VideoEvent event) {
        dispatch(event);
    }

    @Override
    public void onLayerEventNotify(@NonNull VideoEvent event) {
        dispatch(event);
    }

    @Override
    public void onPlayerEventNotify(@NonNull VideoEvent event) {
        dispatch(event);
    }

    @Override
    public void onLayerRelease() {
        super.onLayerRelease();
        for (AbsComponent component : mComponents) {
            component.onLayerRelease();
        }
    }
}
