// Part of the stand-in web service (see ServiceStandIn): the operations of the Permit area.
package standin;

class PermitOps {
    static void register(ServiceStandIn s) {}
}
