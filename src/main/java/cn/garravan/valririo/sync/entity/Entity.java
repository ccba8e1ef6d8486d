package cn.garravan.valririo.sync.entity;

import java.io.Serializable;

/**
 * Base of the entities synced from the server.
 */
public class Entity implements Serializable {
    private static final long serialVersionUID = 1L;
}
