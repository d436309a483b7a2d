// Part of the stand-in web service (see ServiceStandIn): the operations of the Ppm area.
package standin;

class PpmOps {
    static void register(ServiceStandIn s) {}
}
