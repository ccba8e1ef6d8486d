package cn.garravan.valririo.sync.entity;

/**
 * A product serial number as the server lists it. The app reads none of its fields yet.
 */
public class SyncProductSN extends Entity {
}
