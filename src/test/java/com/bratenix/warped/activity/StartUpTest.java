package com.bratenix.warped.activity;

import android.content.Intent;

import com.bratenix.warped.TestSupport;
import com.bratenix.warped.database.DbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stop();
    }

    @Test
    public void firstStartImportsTheDataAndOpensSignUp() throws Exception {
        Intent next = TestSupport.firstStart();
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        DbHelper db = DbHelper.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(db.getAllPerformanceData().isEmpty());
    }
}
