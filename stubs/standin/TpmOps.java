// Part of the stand-in web service (see ServiceStandIn): the operations of the Tpm area.
package standin;

class TpmOps {
    static void register(ServiceStandIn s) {}
}
