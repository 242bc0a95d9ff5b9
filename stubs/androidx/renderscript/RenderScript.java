// Stand-in for androidx.renderscript.RenderScript (build-tools' support RenderScript): hands on to the
// platform's android.renderscript.RenderScript, which has the same API.
package androidx.renderscript;

import android.content.Context;

public class RenderScript {
    final android.renderscript.RenderScript mRs;

    private RenderScript(android.renderscript.RenderScript rs) {
        mRs = rs;
    }

    public static RenderScript create(Context ctx) {
        return new RenderScript(android.renderscript.RenderScript.create(ctx));
    }

    public void destroy() {
        mRs.destroy();
    }
}
