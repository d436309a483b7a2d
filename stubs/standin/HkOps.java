// Part of the stand-in web service (see ServiceStandIn): the operations of the Hk area.
package standin;

class HkOps {
    static void register(ServiceStandIn s) {}
}
