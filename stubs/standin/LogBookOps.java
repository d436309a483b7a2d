// Part of the stand-in web service (see ServiceStandIn): the operations of the LogBook area.
package standin;

class LogBookOps {
    static void register(ServiceStandIn s) {}
}
