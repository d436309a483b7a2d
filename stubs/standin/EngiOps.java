// Part of the stand-in web service (see ServiceStandIn): the operations of the Engi area.
package standin;

class EngiOps {
    static void register(ServiceStandIn s) {}
}
