// Part of the stand-in web service (see ServiceStandIn): the operations of the Complaint area.
package standin;

class ComplaintOps {
    static void register(ServiceStandIn s) {}
}
