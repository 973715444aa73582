/*
 * Adapts GraphDataSource to an androidplot XYSeries and thins long data. size() picks a step that
 * is a power of 5 so that the sampled count is 250 or fewer, and keeps that count in offset. getX
 * and getY then map each plotted index to a data index through step and offset.
 */
package com.rentera.rad.connect;

class GraphSeries implements com.androidplot.xy.XYSeries{
    private String title;
    private GraphDataSource dataSource;
    private int index;

    /**
     * step and offset come from the latest size() call; getX and getY rely on them.
     */
    private int step;
    private int offset;
    final TorqueGraphsFragment fragment;

    public GraphSeries(com.rentera.rad.connect.TorqueGraphsFragment f,
                                GraphDataSource dataSrc, int sIdx, String name) {
        fragment=f;
        offset = 0;
        dataSource = dataSrc;
        index = sIdx;
        title = name;
        step = 1;
        offset = 0;
    }

    @Override
    public Number getX(int index) {
        Number result = -1;
        if (index > offset) {
            int i = index - offset;
            // Past offset, points follow one by one after the last sampled value. With 1310 values
            // (step 25, offset 52), index 53 reads data index 1301 and index 61 reads 1309.
            result = dataSource.getSecondaryValue(this.index, i + offset * step);

        } else {
            // Up to offset, every step-th value is taken; with step 25, index 52 reads 52 × 25 =
            // 1300.
            result = dataSource.getSecondaryValue(this.index, index * step);
        }
        return result;
    }

    @Override
    public Number getY(int index) {
        Number result = -1;
        if (index > offset) {
            int i = index - offset;
            result = dataSource.getPrimaryValue(this.index, i + offset * step);
            return result;
        } else {
            result = dataSource.getPrimaryValue(this.index, index * step);
            return result;
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int size() {
        int seriesLength = dataSource.getSeriesLength(index);
        int maxPoints = 250;
        step = 1;
        int partialPoints = seriesLength;
        //odlazim u nedogled, do maxPoints:
        while (seriesLength > maxPoints) {
            step *= 5;
            seriesLength = partialPoints / step;
        }
        offset = seriesLength;
        // The values past the last multiple of step are added one per point. With 1310 values and
        // step 25, that adds 10, for a size of 62.
        return step > 1 ? seriesLength + (partialPoints % step) : seriesLength;
    }
}
