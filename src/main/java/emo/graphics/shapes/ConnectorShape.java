/*
 * Holds the two ends of a connector: the drawing object at each end and the port number used on
 * it. Only the constructor sets them, and there are getters to read them back.
 */
package emo.graphics.shapes;

import emo.graphics.objects.DrawingObject;

/**
 * 连接线：两端所连的对象及连接点
 */
public class ConnectorShape {
    private DrawingObject startObject;
    private DrawingObject endObject;
    private int startPort;
    private int endPort;

    public ConnectorShape(DrawingObject startObject, int startPort, DrawingObject endObject, int endPort) {
        this.startObject = startObject;
        this.startPort = startPort;
        this.endObject = endObject;
        this.endPort = endPort;
    }

    public DrawingObject getStartObject() {
        return startObject;
    }

    public DrawingObject getEndObject() {
        return endObject;
    }

    public int getStartPort() {
        return startPort;
    }

    public int getEndPort() {
        return endPort;
    }
}
