/*
 * Fills six text views from the String map passed in the intent extra, reading one map key for
 * each field.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.peldetia.peg.ivms.ivms_tracking.R;

import java.util.HashMap;

/**
 * Shows one tenant's fields, given by the tenant card in the "tenantDetailshashMap" extra.
 */
public class TotalTenantDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_tenant_details);

        // The extra is read back as a Serializable and cast unchecked to HashMap<String, String>.
        // The sender must put exactly that type under "tenantDetailshashMap", and the map must use
        // the six keys read below.
        @SuppressWarnings("unchecked")
        HashMap<String, String> tenantDetails = (HashMap<String, String>) getIntent().getSerializableExtra("tenantDetailshashMap");

        ((TextView) findViewById(R.id.tenant_name_value)).setText(tenantDetails.get("tentName"));
        ((TextView) findViewById(R.id.tenant_id_value)).setText(tenantDetails.get("tentId"));
        ((TextView) findViewById(R.id.tenant_url_value)).setText(tenantDetails.get("tentUrl"));
        ((TextView) findViewById(R.id.tenant_users_value)).setText(tenantDetails.get("tentUser"));
        ((TextView) findViewById(R.id.tenant_added_by_value)).setText(tenantDetails.get("tentAdduser"));
        ((TextView) findViewById(R.id.tenant_created_value)).setText(tenantDetails.get("tentCreatedDate"));
    }
}
