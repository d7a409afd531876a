package com.jalvotec.library.bean;

import java.util.ArrayList;

/**
 * One video to edit: an optional cut (start and end in seconds), ffmpeg video filters applied in
 * order, and pictures drawn over it. MediaUtils.exec turns it into an ffmpeg command line.
 */
public class EpVideo {
    private final String videoPath;
    private boolean isClip;
    private float clipStart;
    private float clipEnd;
    private final ArrayList<String> filters = new ArrayList<>();
    private final ArrayList<EpDraw> epDraws = new ArrayList<>();

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Keeps only the part from start to end, both in seconds.
     */
    public EpVideo clip(float start, float end) {
        isClip = true;
        clipStart = start;
        clipEnd = end;
        return this;
    }

    /**
     * An ffmpeg video filter (e.g. "lutyuv=u=128:v=128"), run after the ones added before.
     */
    public EpVideo addFilter(String filter) {
        filters.add(filter);
        return this;
    }

    public EpVideo addDraw(EpDraw epDraw) {
        epDraws.add(epDraw);
        return this;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public boolean isClip() {
        return isClip;
    }

    public float getClipStart() {
        return clipStart;
    }

    public float getClipEnd() {
        return clipEnd;
    }

    public ArrayList<String> getFilters() {
        return filters;
    }

    public ArrayList<EpDraw> getEpDraws() {
        return epDraws;
    }
}
