package cn.valririo.www.mo;

/**
 * One use of a prepaid card, as the server lists them. The app reads none of its fields yet.
 */
public class PrepaidCardUseLog {
}
