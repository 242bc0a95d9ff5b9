// Stand-in for the like button service that the live SDK's runtime provides under ("live", "coolPraise")
// (CoolPraiseProxyService): each button is a plain view, one solid round shape, red when liked and grey when not;
// a tap flips it and tells its listener the new state and count. No animation.
package com.baidu.searchbox.live.interfaces.service.bd;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.live.interfaces.praise.PraiseClickListener;

public class PraiseButtonService implements CoolPraiseProxyService {

    @Override
    public ICoolPraiseService buildCoolPraiseViewInstance() {
        return new Button();
    }

    static final class Button implements ICoolPraiseService {
        private final GradientDrawable shape = new GradientDrawable();
        private View view;
        private boolean praised;
        private int count;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private PraiseClickListener listener;

        @Override
        public View getView(Context context) {
            if (view == null) {
                shape.setShape(GradientDrawable.OVAL);
                view = new View(context);
                view.setBackground(shape);
                view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                view.setOnClickListener(v -> {
                    setPraise(!praised);
                    count += praised ? 1 : -1;
                    if (listener != null) {
                        listener.onClick(praised, count);
                    }
                });
                setPraise(praised);
            }
            return view;
        }

        @Override
        public void setPraiseCntsVisibility(boolean visible) {
        }

        @Override
        public void setPraiseIconSize(int width, int height) {
            this.width = width;
            this.height = height;
            if (view != null) {
                ViewGroup.LayoutParams params = view.getLayoutParams(); // the one its parent gave it
                params.width = width;
                params.height = height;
                view.setLayoutParams(params);
            }
        }

        @Override
        public void setImage(boolean isNightMode) {
        }

        @Override
        public void setPraise(boolean isPraised) {
            praised = isPraised;
            shape.setColor(isPraised ? 0xFFFF4D4D : 0xFF999999);
        }

        @Override
        public void setPraiseId(String id) {
        }

        @Override
        public void setUBC(String ubc) {
        }

        @Override
        public void setPraiseSource(String source) {
        }

        @Override
        public void setOnClickPraiseListener(PraiseClickListener listener) {
            this.listener = listener;
        }
    }
}
