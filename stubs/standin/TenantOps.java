// Part of the stand-in web service (see ServiceStandIn): the operations of the Tenant area.
package standin;

class TenantOps {
    static void register(ServiceStandIn s) {}
}
