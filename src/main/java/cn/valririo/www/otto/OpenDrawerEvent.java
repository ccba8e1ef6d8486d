package cn.valririo.www.otto;

/** Bus event: open the cash drawer. */
public class OpenDrawerEvent {
}
