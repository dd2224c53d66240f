package com.talrevex.base.view.domain;

import java.io.Serializable;

/**
 * An article, video or audio of the member area: {"id":"..","title":"..","startTime":"..",
 * "originalLink":"<media URL>","point":"<points to unlock>","type":"1"}; type "2" is a video,
 * any other an article or audio.
 */
public class Media implements Serializable {
    public String id;
    public String type;
    public String title;
    public String startTime;
    public String originalLink;
    public String point;
}
