/*
 * Checks how PercentageView divides its ring among parts by drawing onto a Canvas that records
 * only the sweeps of stroked arcs, so the filled gap arcs are left out.
 */
package com.selvevik.galaxy.white.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.selvevik.galaxy.white.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PercentageViewTest {

    /** The sweeps of the stroked arcs, one per part; the gaps between them are filled. */
    private static List<Float> partSweeps(long[] parts) {
        final List<Float> sweeps = new ArrayList<>();
        // Only drawArc is overridden, so any other drawing call records nothing.
        Canvas canvas = new Canvas() {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                if (paint.getStyle() == Paint.Style.STROKE) {
                    sweeps.add(sweepAngle);
                }
            }
        };
        PercentageView view = new PercentageView(AppHost.app());
        view.layout(0, 0, 200, 200);
        view.setParts(parts);
        view.onDraw(canvas);
        return sweeps;
    }

    @Test
    public void drawsOneArcPerPartInProportion() {
        List<Float> sweeps = partSweeps(new long[]{1, 3});
        assertEquals(2, sweeps.size());
        assertEquals(3f, sweeps.get(1) / sweeps.get(0), 0.001f);
        // For parts 1 and 3 the sweeps should be 89.5 and 268.5, which are a quarter and three
        // quarters of 358; the two gaps take the remaining degree each.
        assertEquals(358f, sweeps.get(0) + sweeps.get(1), 0.001f);
    }

    @Test
    public void noPartsDrawFourEqualArcs() {
        // With no parts there are four arcs of 89 degrees, and four one-degree gaps bring the
        // total to 360.
        List<Float> sweeps = partSweeps(new long[0]);
        assertEquals(4, sweeps.size());
        for (float sweep : sweeps) {
            assertEquals(89f, sweep, 0.001f);
        }
    }
}
