package cn.valririo.www.hostclient.objects;

/**
 * The kitchen state of a dish on a pending order: made as usual, held until called, hurried, or
 * served.
 */
public enum DishesStatus {
    Normal,
    DelayedProduction,
    UrgentProduction,
    ServeOfFood
}
