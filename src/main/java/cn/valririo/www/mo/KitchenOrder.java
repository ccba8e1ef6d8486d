package cn.valririo.www.mo;

/** Print job kind "kitchen order": a whole order on one kitchen ticket (kitchen print type 1). */
public class KitchenOrder {
}
