// Part of the stand-in web service (see ServiceStandIn): the operations of the Energy area.
package standin;

class EnergyOps {
    static void register(ServiceStandIn s) {}
}
