// Stand-in for androidx.renderscript.Allocation: hands on to the platform's
// android.renderscript.Allocation.
package androidx.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    final android.renderscript.Allocation mAllocation;

    private Allocation(android.renderscript.Allocation allocation) {
        mAllocation = allocation;
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap b) {
        return new Allocation(android.renderscript.Allocation.createFromBitmap(rs.mRs, b));
    }

    public void copyFrom(Bitmap b) {
        mAllocation.copyFrom(b);
    }

    public void copyTo(Bitmap b) {
        mAllocation.copyTo(b);
    }
}
